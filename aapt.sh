#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs in target/aar, then makes R and the resource apk with aapt.
set -e
cd target
rm -rf aar-res gen && mkdir -p aar-res gen classes test-classes
res=() pkgs=()
for aar in aar/*.aar; do
  dir=aar-res/$(basename "$aar" .aar)
  case $aar in aar/androidx.test.*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# src/main/java holds the app's Manifest class already
rm gen/com/bravirel/myagentaccount/Manifest.java
