#!/bin/bash
# Runs in generate-sources: unpacks the aars that copy-dependencies put in target/, makes R with
# Debian's aapt and writes the resource table and test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
packages=()
unpack() { # aar folder, classes folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aar/$(basename "$a" .aar)"
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"
packages+=(com.aliyun.vodplayer)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
