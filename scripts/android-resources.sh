#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R and
# the resource package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
rm -rf "$target/res-libs" "$target/aars"
mkdir -p "$target/res-libs" "$target/aars"
for file in "$target"/aar-files/*.aar; do
  unzip -qo "$file" -d "$target/aars/$(basename "$file" .aar)"
done
resdirs=()
packages=()
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ -f "$aar/classes.jar" ]; then
    case "$name" in
      monitor-*) unzip -qo "$aar/classes.jar" -d "$target/test-classes" ;;
      *) unzip -qo "$aar/classes.jar" -d "$target/classes" ;;
    esac
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res=$target/res-libs/$name
    cp -r "$aar/res" "$res"
    find "$res" -maxdepth 1 -type d -regex '.*-v\(29\|[3-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    for f in "$res"/values*/*.xml; do
      [ -f "$f" ] || continue
      sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
        -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' "$f"
    done
    for f in "$res"/layout*/*.xml; do
      [ -f "$f" ] && sed -i 's#"@id/#"@+id/#g' "$f"
    done
    resdirs+=(-S "$res")
  fi
  if [ -f "$aar/AndroidManifest.xml" ] && [ -d "$aar/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
grep -rl 'ColorStateListItem_lStar = ' "$target/generated-sources/r" | while read -r r; do
  grep -q ColorStateListItem_android_lStar "$r" ||
    sed -i -E 's#^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' "$r"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bratalin.passwordmemory
PROPS
