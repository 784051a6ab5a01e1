#!/usr/bin/env bash
# Run by Maven in generate-sources. It
#  1. unpacks each AAR that Maven copied into target/aars and puts its classes into target/classes;
#  2. compiles the app's resources with Debian's aapt into R (target/generated-sources/r) and
#     target/resources.ap_, and tells Robolectric where they are;
#  3. links every source file of src/main/java not named in build-support/excluded-sources.txt
#     into target/included-sources, the folder the compilers read.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=$base/target
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"

# 1. AARs
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  sum=$(md5sum < "$aar")
  if [ "$(cat "$dir/.done" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$T/classes"
      unzip -Z1 "$jar" | grep -v '/$' | sed "s#^#$T/classes/#" >> "$T/aar-classes.list"
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 does not read three newer forms of resource syntax, nor android:lStar (API 31)
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    echo "$sum" > "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

# Classes compiled earlier from sources now excluded must not linger on the class path
sort -u -o "$T/aar-classes.list" "$T/aar-classes.list"
find "$T/classes" -type f | sort | comm -23 - "$T/aar-classes.list" | xargs -r rm -f

# 2. resources
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
# androidx.core reads android:lStar (dropped above) where it is not set, as its own lStar
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's#^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garbetro.lannbible
PROPS

# 3. sources
rm -rf "$T/included-sources"; mkdir -p "$T/included-sources"
excluded=$(mktemp)
{ grep -v '^\s*#' build-support/excluded-sources.txt || true; } | sed '/^\s*$/d' | sort -u > "$excluded"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | comm -23 - "$excluded" | while read -r f; do
    mkdir -p "$T/included-sources/$(dirname "$f")"
    ln -s "$base/src/main/java/$f" "$T/included-sources/$f"
  done
rm -f "$excluded"
