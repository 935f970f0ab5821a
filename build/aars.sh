#!/bin/bash
# Puts the AAR dependencies' classes on the class path (Maven leaves AARs off it) and runs
# Debian's aapt over the app's resources and the AARs' ones, giving R.java and the resource
# package that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
resdirs=()
packages=()
for aar in "$T"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    # Test-only AARs (those Robolectric brings) go to the test classes.
    out="$T/test-classes"
    [ -f "$T/aars/main/$name.aar" ] && out="$T/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            # unzip answers 11 when a jar has no META-INF to leave out.
            unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
        fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" \
    -A src/main/assets -S src/main/res "${resdirs[@]}" --extra-packages "$extra"
base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.lanbeza.hindi_text_on_photo
PROPS
