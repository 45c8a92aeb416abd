#!/usr/bin/env bash
# Unpacks the library AARs (classes into target/classes, res/ for aapt), then makes R with Debian's aapt
# and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD; t=$top/target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
packages="com.gj.rong:com.gj.basemodule:com.lormedex.resource"
res=()
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" 
    # Umeng's classes are Java 7 class files without stack map frames (dex takes them, the JVM's verifier
    # refuses them): marked Java 6, which the JVM verifies the older way.
    case $(basename "$aar") in common-*.aar) (cd "$t/classes" && unzip -Z1 "$d/classes.jar" '*.class' \
      | xargs perl -0777 -pi -e 's/\A(\xCA\xFE\xBA\xBE\x00\x00)\x00\x33/${1}\x00\x32/');; esac
    find "$d" -path '*/res/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$top/src/main/assets
P
