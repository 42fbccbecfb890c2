#!/bin/sh
# Run by Maven at generate-sources, after target/aars.txt lists the resolved AARs: puts each AAR's
# classes into target/classes, compiles the app's and the AARs' resources with Debian's aapt into
# R classes and a resource apk (with the assets), and points Robolectric at that apk.
set -e
cd "$(dirname "$0")/.."
out=target/aar
rm -rf $out target/generated-sources/r
mkdir -p $out target/classes target/generated-sources/r target/test-classes/com/android/tools
res="-S src/main/res"
packages=""
for aar in $(tr ':' ' ' < target/aars.txt); do
    dir=$out/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 10 reads ids only in the form <item type="id" name="..."/>
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    --extra-packages "${packages#:}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.welvirix.supirivadan
END
