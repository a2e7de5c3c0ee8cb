#!/usr/bin/env bash
# Run by Maven in target/: puts the AARs' classes on the class path, links the app's and the support
# library's resources with aapt into R and resources.ap_, and tells Robolectric where they are.
# $1 = project dir, $2 = the framework resources that aapt links against.
set -e
rm -rf aar-x r; mkdir -p aar-x r classes test-classes/com/android/tools
for a in aar/*.aar; do
    n=$(basename "$a" .aar); mkdir "aar-x/$n"; unzip -qo "$a" -d "aar-x/$n"
    for j in "aar-x/$n/classes.jar" "aar-x/$n"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
    done
done
rm -rf classes/META-INF
S=''; P=com.example.petarljubic.keyboardcontroller.library
for d in aar-x/*; do
    # firebase's AndroidX AARs: classes only, their resources clash with the support library's
    case $d in aar-x/androidx.*|aar-x/com.google.*) continue;; esac
    [ -d "$d/res" ] && S="$S -S $d/res"
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" -S "$1/src/main/res" $S -A "$1/src/main/assets" \
    -I "$2" -J r -F resources.ap_ --extra-packages "$P"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.zallalin.aplication.template\n' \
    "$1/src/main/AndroidManifest.xml" "$PWD/resources.ap_" "$1/src/main/assets" > test-classes/com/android/tools/test_config.properties
