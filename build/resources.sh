#!/usr/bin/env bash
# Build step run by Maven after the AARs are copied into target/aar: unpacks them, puts their classes on the class
# path (target/classes; androidx.test's into target/test-classes), links the app's resources with the
# AARs' through Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for aar in $(find $T/aar -name '*.aar'); do
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    # Debian's aapt knows ids only as <item type="id">, and API 29's framework has no android:lStar
    # (androidx.core's R gets that index back below, from its own lStar).
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"\/>/d' {} +
done
res=(-S src/main/res)
packages=()
for manifest in $(find $T/aar -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    case $dir in
        */androidx/test/*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
    done
    # The old support library is there for slidinguppanel's classes alone.
    case $dir in */com/android/support/* | */android/arch/* | */androidx/test/*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
    # androidx.cardview's R is the project's own (src/main/java/androidx/cardview/R.java).
    [ "$package" = androidx.cardview ] || packages+=("$package")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
sed -i 's|^\( *\)public static \(final \)\?int ColorStateListItem_lStar *= *\([0-9]*\);|&\n\1public static \2int ColorStateListItem_android_lStar=\3;|' \
    $T/generated-sources/r/androidx/core/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorredor.radio.musicplayer
PROPERTIES
