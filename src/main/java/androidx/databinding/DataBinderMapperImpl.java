package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; the data binding build tool would generate it. It
 * hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bratalin.passwordmemory.DataBinderMapperImpl());
    }
}
