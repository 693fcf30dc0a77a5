#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars (classes into target/classes, resources beside them)
# and target/test-aars (classes into target/test-classes), and runs Debian's aapt once: R for the app
# and every aar package, and the resource apk Robolectric loads.
set -e
cd "$(dirname "$0")/.."
res=(); pkgs=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" target/classes
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/test-classes
for aar in target/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > target/test-aars/classes.jar
    unzip -qo target/test-aars/classes.jar -d target/test-classes
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J target/generated-sources/r -F target/microfinance.ap_
