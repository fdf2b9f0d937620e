#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to <target>/aars and
# <target>/test-aars, puts their classes on the class paths, and compiles the resources of the
# SDK and of every AAR with aapt into R classes and the resource apk that Robolectric reads.
# Usage: android-build.sh <target dir> <framework-res.apk> <resource apk to write>
set -e
target=$1
framework=$2
apk=$3

unpack() { # <folder of AAR folders> <class folder>
    mkdir -p "$2"
    for dir in "$1"/*; do
        [ -d "$dir" ] || continue
        if [ ! -f "$dir/.unpacked" ]; then
            unzip -qo "$dir"/*.aar -d "$dir"
            # Debian's aapt does not read <id name="x"/>
            find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            touch "$dir/.unpacked"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}

unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

res=""
if [ -d src/main/res ]; then res="-S src/main/res"; fi
if [ -d src/main/assets ]; then res="$res -A src/main/assets"; fi
packages=""
for dir in "$target"/aars/*; do
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    if [ -f "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$package"
    fi
done

mkdir -p "$target/generated-sources/r" "$(dirname "$apk")"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    $res --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$apk"
