#!/usr/bin/env bash
# Android steps of the Maven build (run at initialize): unpacks the AARs that Maven copied, puts their classes on
# the class path, and compiles the manifest, res/ and assets with the libraries' res into the resource APK that
# Robolectric reads, writing the libraries' R classes. Usage: build/android.sh <build dir>
set -euo pipefail
B=${1:-target}
A=$B/aars; X=$B/aar; R=$B/generated-sources/r
mkdir -p "$X" "$R" "$B/classes" "$B/test-classes/com/android/tools"
res=(); pkgs=()
for f in "$A"/*.aar "$A"/compile-only/*.aar; do
  n=$(basename "$f" .aar); d=$X/$n
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d.tmp"
    # aapt rejects the short <id name="x"/> form
    if [ -d "$d.tmp/res" ]; then grep -rlZ '<id name=' "$d.tmp/res" | xargs -0 -r sed -i -E 's/<id name="([^"]+)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' || true; fi
    mv "$d.tmp" "$d"
  fi
  out=$B/classes; [[ $n == monitor-* ]] && out=$B/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [[ $f != */compile-only/* && -d $d/res ]]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$B/app.ap_" -J "$R" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# the committed R.java of the app keeps its ids (res/values/public.xml); aapt's copy of it is not compiled
rm -f "$R/com/dalrozo/treeofhabit/R.java"
P=$(pwd)
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$P/$B/app.ap_
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_assets=$P/src/main/assets
android_custom_package=com.dalrozo.treeofhabit
PROPS
