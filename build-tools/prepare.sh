#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the aars (Maven can't put an aar on the
# classpath), makes R with Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
# Nothing to do when no input changed since the last run: a start running beside this build keeps its classes.
stamp=$t/test-classes/com/android/tools/test_config.properties
[ -f "$stamp" ] && [ -z "$(find "$0" src/main/AndroidManifest.xml src/main/res src/main/assets $t/aars -newer "$stamp" -print -quit)" ] && exit 0
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aars/unpacked
res_args=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/unpacked/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out=$t/classes
  [ "$name" = monitor ] && out=$t/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  [ "$name" != monitor ] && [ -d "$dir/res" ] && res_args+=(-S "$PWD/$dir/res")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages com.actionbarsherlock:com.google.android.gms.common:com.google.android.gms.base \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${assets[@]}" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elmerio.PlayContest
PROPS
