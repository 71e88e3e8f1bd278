#!/bin/sh
# The Android build's steps before javac: unpack the AARs, write the bindings, run aapt (R, resources.apk).
set -e
cd target
rm -rf test-classes
for aar in dependency/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        resources="$resources -S $dir/res"
        packages="$packages:$(grep -oP 'package="\K[^"]+' "$dir/AndroidManifest.xml")"
    fi
done
java ../build/BindingGenerator.java ../src/main/res/layout tagged-layouts generated
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S tagged-layouts -S ../src/main/res $resources \
    -F resources.apk -m -J generated --extra-packages "${packages#:}"
