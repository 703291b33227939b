#!/bin/bash
# Run by Maven in generate-sources (cwd = project dir), after dependency:copy-dependencies put every AAR
# (direct, transitive, test) into target/aars/. This script
# 1. unzips each AAR and copies its classes.jar (and libs/*.jar) into target/classes for javac and the tests;
# 2. runs Debian's aapt once: R.java for the app and for every AAR package that has R symbols
#    (same ids everywhere), and target/resources.ap_ (compiled resources + assets) for Robolectric.
set -euo pipefail
gen=target/generated-sources/r
rm -rf "$gen" target/aar && mkdir -p "$gen" target/classes
res=() pkgs=()
for aar in target/aars/*.aar; do
  d=target/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
  if [ -d "$d"/res ]; then res+=(-S "$d"/res); fi
  if [ -s "$d"/R.txt ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d"/AndroidManifest.xml | head -1 | cut -d'"' -f2)"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F target/resources.ap_
