#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks the AARs that Maven resolved, merges their
# classes, makes R for the app and each library package with aapt, and writes the resource
# package and the config that Robolectric reads.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r" "$t/android"
mkdir -p "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r" \
         "$t/android/assets" "$t/android/config/com/android/tools"
cp -r src/main/assets/. "$t/android/assets/"

res=()
packages=()
compile_list=$(tr ':' '\n' < "$t/aar-compile.txt")
n=0
for aar in $(tr ':' '\n' < "$t/aar-test.txt"); do
    n=$((n + 1))
    d="$t/aar/$n"
    unzip -qo "$aar" -d "$d"
    if ! grep -qxF "$aar" <<< "$compile_list"; then
        # test-only (androidx.test:monitor, which Robolectric needs)
        unzip -qo "$d/classes.jar" -d "$t/aar-test-classes"
        continue
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/aar-classes"; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/android/assets/"; fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A "$t/android/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/android/resources.ap_"

here=$(pwd)
cat > "$t/android/config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$here/$t/android/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/$t/android/assets
android_custom_package=com.dorrorio.songjayaraya
EOF
