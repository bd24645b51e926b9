#!/usr/bin/env bash
# Makes R and the resource apk with Debian's aapt, from src/main/res and the AARs' res folders,
# takes each AAR's classes into target/classes, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 aars=$2 target=$3 framework=$4
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/generated-test-resources/com/android/tools"
res=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    # This aapt takes ids only as <item type="id" name=".."/>.
    [ -d "$dir/res/values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$dir"/res/values/*.xml
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"; done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test) go to target/test-classes.
mkdir -p "$target/test-classes"
for aar in "$aars"-test/*.aar; do
    if [ ! -f "$aars/$(basename "$aar")" ]; then
        unzip -p "$aar" classes.jar > "$target/test-aar.jar"
        unzip -qo "$target/test-aar.jar" -x 'META-INF/*' -d "$target/test-classes"
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ir.selritix.pmdinterface
PROPS
