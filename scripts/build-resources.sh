#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to <build dir>/aars; the one
# argument is Maven's build directory (target by default).
# Puts each AAR's classes on the class path (target/classes; androidx.test's monitor, a test
# dependency, in target/test-classes), makes R for the app and the libraries with Debian's aapt,
# and writes the resources apk and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    dest="$T/classes"
    [[ "$name" == monitor-* || "$name" == espresso-* ]] && dest="$T/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    # The support library (under uCrop 2.2.0) adds its classes only: its resources would clash
    # with androidx's, which declare the same names.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$name" != *-24.2.0 ]]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages+=("$pkg")
    fi
done

# aapt 1 reads ids declared as <item type="id">, not as <id>.
find "$T/aar-unpacked" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +

# Material 1.6.0's res as aapt 1 accepts it: no ConstraintLayout layouts, no clock/time layouts,
# no -v31 folders, and the fraction dimen m3_fab_corner_size inlined as 30%.
m=$(ls -d "$T"/aar-unpacked/material-*)/res
grep -l 'layout_constraint' "$m"/layout*/*.xml | xargs -r rm -f
rm -f "$m"/layout*/material_clock_period_toggle*.xml "$m"/layout*/material_time*.xml
rm -rf "$m"/*-v31
grep -rl 'm3_fab_corner_size' "$m" | while read -r f; do
    sed -i -e '/<dimen[^>]*name="m3_fab_corner_size"/d' -e '/<item[^>]*name="m3_fab_corner_size"[^>]*type="dimen"/d' \
        -e 's/@dimen\/m3_fab_corner_size/30%/g' "$f"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" \
    --extra-packages "$extra"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenveno.lovebirdsinstadp
PROPS
