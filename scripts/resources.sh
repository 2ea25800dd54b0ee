#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes into target/classes, and links src/main/res with their res/ through Debian's
# aapt into target/resources.ap_. aapt writes R classes for the libraries' packages only: the
# app's own R is src/main/java/com/beltavex/inout/R.java, whose ids res/values/public.xml pins.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # aapt2's <id name="x"/> in values files is written the way aapt1 reads it
        { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g'
        res+=(-S "$d/res")
        pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --custom-package unused.r \
    -J $t/generated-sources/r -F $t/resources.ap_
rm -rf $t/generated-sources/r/unused
