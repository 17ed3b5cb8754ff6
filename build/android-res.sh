#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to
# target/aar/*.aar (compile scope) and target/aar-test/*.aar (test scope).
# 1. puts each AAR's classes.jar (+ libs/*.jar) onto the class path by extracting it into
#    target/classes (compile scope) or target/test-classes (test scope);
# 2. compiles app res + every AAR's res with aapt v1 into target/app.ap_ and writes R.java
#    for the app package, com.dorritec.richtext and every library package;
# 3. writes com/android/tools/test_config.properties so Robolectric loads that APK.
set -euo pipefail
T=${1:?target dir}; BASE=${2:?basedir}; PKG=${3:?app package}
FW=/usr/share/android-framework-res/framework-res.apk

extract() { # $1 = dir of *.aar, $2 = class output dir: unzip each AAR to $1/<name>/, its jars to $2
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
extract "$T/aar" "$T/classes"
[ -d "$T/aar-test" ] && extract "$T/aar-test" "$T/test-classes"

res_args=(-S "$BASE/src/main/res"); pkgs=(com.dorritec.richtext)
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --custom-package "$PKG" --extra-packages "$extra" \
  -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
PROPS
