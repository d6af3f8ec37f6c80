#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): puts the AARs that copy-dependencies left in
# target/aar on the build. Each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes; its
# res/ folder and package are collected; Debian's aapt links the app's and the AARs' resources against
# framework-res.apk, writing R.java for the app and every library package (target/generated-sources/r)
# and the linked resources that Robolectric reads (target/app.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"

res=()
pkgs=()
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-x/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects <id name="x"/> and a format on a redeclared android: attribute in values files
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
            # ... and an @id/ that its layout defines only further down
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # androidx.cardview.R is a source file of the app
        [ "$pkg" = androidx.cardview ] && continue
        res+=(-S "$dir/res")
        case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
    fi
done

app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${app_res[@]}" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
