#!/usr/bin/env bash
# Puts the support library's AARs on the class path (their jars unpacked into target/classes, and
# Robolectric's own AARs into target/test-classes) and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
unpack() { # $1: folder of AARs, $2: folder of classes
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        d=$T/aar/$(basename "$aar" .aar)
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes
res=(-S src/main/res)
pkgs=()
for n in design appcompat-v7 recyclerview-v7 $(ls $T/aar-main | sed -n 's/^com\.android\.support\.\(.*\)\.aar$/\1/p'); do
    d=$T/aar/com.android.support.$n
    if [ -d $d/res ] && [[ " ${res[*]} " != *" $d/res "* ]]; then res+=(-S $d/res); fi
done
for f in $T/aar-main/*.aar; do
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$(basename "$f" .aar)/AndroidManifest.xml | head -1)
    pkgs+=("$p")
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
    -J $T/generated-sources/r --custom-package com.welvalia.valentinedayphotoframe \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
