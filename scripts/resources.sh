#!/usr/bin/env bash
# Compiles the app's and the AARs' resources with Debian's aapt into target/app.ap_, puts the AARs'
# classes on the class path and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() pkgs=com.calvemex.godzillasdk
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  case $(basename "$d") in monitor|espresso-idling-resource) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  if [ -d "$d/res" ]; then
    # aapt1 refuses a few forms that newer tools accept; the unpacked copies are rewritten.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -J $T/generated-sources/r \
  --extra-packages "$pkgs"
# The committed R.java of the app is the one that is compiled.
rm $T/generated-sources/r/com/calvemex/cameracheck/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/app.ap_
android_custom_package=com.calvemex.cameracheck
PROPS
