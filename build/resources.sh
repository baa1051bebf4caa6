#!/usr/bin/env bash
# Unpacks the support library AARs, links src/main/res with theirs through aapt into R and
# target/resources.ap_, and writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-aar-classes $T/test-classes/com/android/tools $T/generated-sources/r
rm -rf $T/aars/unpacked
for aar in $T/aars/*.aar; do
  d=$T/aars/unpacked/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$aar")
  case "$(basename "$aar")" in
    androidx.test*) out=$T/test-aar-classes ;;
    *) out=$T/classes ;;
  esac
  [ -f "$d/classes.jar" ] && (cd $out && jar xf "$OLDPWD/$d/classes.jar")
done
res=()
for name in appcompat-v7 coordinatorlayout support-compat; do
  res+=(-S "$(ls -d $T/aars/unpacked/com.android.support.$name-*)/res")
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat \
  -m -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.evrolia.simsbio
PROPS
