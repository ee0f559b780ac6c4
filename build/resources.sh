#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aar onto the class path, and runs
# Debian's aapt over the app's, the stand-ins' and the libraries' resources: it writes R for every
# package and the resource package that Robolectric loads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
top=$PWD
target=$top/target
rm -rf "$target/aar-unpacked" "$target/generated-sources/r" "$target/merged-assets"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r" "$target/merged-assets" \
    "$target/generated-test-resources/com/android/tools"

res_dirs=()
packages=(com.hornet.dateconverter)
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    # The old support library's resources clash with androidx's: of them only cardview's are
    # linked (facebook-common's layouts use its attributes); R is still made for their packages.
    case $name in
        com.android.support.*) [[ $name == com.android.support.cardview-v7* ]] || continue ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not know the short <id name="x"/> tag of newer values files.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_dirs+=(-S "$dir/res")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$top/src/main/res" -S "$top/stubs/res" "${res_dirs[@]}" \
    -A "$target/merged-assets" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 \
    | { grep -v -e 'nothing matches overlay file' -e '^\s*$' || true; }

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/merged-assets
android_custom_package=com.veldenor
PROPS
