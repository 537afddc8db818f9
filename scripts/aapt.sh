#!/bin/sh
# Unpacks each AAR that the build copied to target/aars and puts its classes in target/classes
# (so they are on the compile and test class paths); then makes R.java for the app and for
# every AAR with resources, and the resource package that Robolectric reads (named in
# com/android/tools/test_config.properties).
# Usage: aapt.sh <target dir>; run by the build (pom.xml, generate-sources).
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/generated-test-resources/com/android/tools"
res_args=""
mkdir -p "$target/classes"
for file in "$target"/aars/*.aar; do
  aar="${file%.aar}"
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" && mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar")
  fi
done
packages=""
for aar in "$target"/aars/*/; do
  aar="${aar%/}"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args="$res_args -S $aar/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    packages="$packages${packages:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res_args \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.pelmenex
PROPS
