#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar, compiles the resources with Debian's aapt2 into R classes
# and target/resources.ap_, and tells Robolectric where they are. aapt2 (not aapt 1) because the
# hand-written com.talrovio.onesdk.R fixes anim at type 0x7f01, which aapt 1 keeps for attr.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
overlays=() pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar-x/$name"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o "$T/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java "$T/generated-sources/r" --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} -A src/main/assets "${overlays[@]}" "$T/flat/app.zip"
pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$pkg
P
# The MSA OAID code loads libmsaoaidsec with no guard: an empty library lets that line pass on the JVM.
[ -f "$T/native/libmsaoaidsec.so" ] || gcc -shared -o "$T/native/libmsaoaidsec.so" -x c /dev/null
