#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied into
# target/aar (main) and target/aar-test (test), puts their classes where javac and surefire look,
# makes R and the resource APK with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()

unpack() {
    local from=$1 into=$2 keep_res=$3 a d j
    for a in "$from"/*.aar; do
        [ -e "$a" ] || continue
        d=$t/aar-x/$(basename "$a" .aar)
        rm -rf "$d"
        unzip -qo "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$into"
        for j in "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d "$into"
        done
        if [ "$keep_res" = yes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}

unpack "$t/aar" "$t/classes" yes
unpack "$t/aar-test" "$t/test-classes" no

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" \
    --extra-packages "$extra"
# The app's Manifest class is committed in src/main/java.
rm -f "$t/generated-sources/r/com/zaldelia/cduser/Manifest.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.zaldelia.cduser
PROPS
