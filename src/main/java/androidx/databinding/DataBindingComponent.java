package androidx.databinding;

/**
 * The component the data binding build tool would generate, with a getter per binding adapter
 * class; the app's layouts use none.
 */
public interface DataBindingComponent {
}
