#!/usr/bin/env bash
# Unpacks the AARs Maven copied into $T/aar (classes into $T/classes, res for aapt), then runs Debian's aapt:
# R.java for the app and every library package, and the resources apk that Robolectric loads.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
X=$T/aar-x
rm -rf "$X" && mkdir -p "$X" "$T/classes" "$T/generated-sources/r"
res_args=() pkgs=()
for aar in "$T"/aar/*.aar; do
    d=$X/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
        # aapt 1 rejects three things that aapt2 accepts in library resources.
        find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#"@id/#"@+id/#g'
        res_args+=(-S "$d/res")
    fi
done
rm -rf "$T/classes/META-INF"
# The pagerslidingtabstrip classes were compiled against the support library's ViewPager.
java "$ROOT/build/SupportToAndroidx.java" "$T/classes/com/astuetz"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.Example.BabyStoryEditor$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${res_args[@]}" -A "$ROOT/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.Example.BabyStoryEditor
PROPS
