#!/usr/bin/env bash
# Runs in Maven's generate-sources: unpacks the AARs onto the class path, makes R and the binary
# resource APK with Debian's aapt, writes Robolectric's test_config.properties, and makes the
# hosts file and TLS certificate that point the app's https hosts at the stand-in server.
set -euo pipefail
cd "$(dirname "$0")"
T=target
PKG=com.valvinia.eapp
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    if [ "$(id -u)" = 0 ]; then
        (apt-get install -y aapt android-framework-res || (apt-get update && apt-get install -y aapt android-framework-res)) >/dev/null
    else
        echo "android-res.sh: install aapt and android-framework-res (apt-get)" >&2; exit 1
    fi
fi

# R and the resources are made again only when a resource, the manifest, a library or this script changed
stamp="$T/res/.stamp"
if [ ! -f "$stamp" ] || [ ! -f "$T/test-classes/com/android/tools/test_config.properties" ] \
        || [ -n "$(find src/main/res src/main/AndroidManifest.xml "$T/aar" "$0" -newer "$stamp" 2>/dev/null | head -1)" ]; then
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/res" "$T/tls"

# aapt 1 is stricter than the aapt2 that built the AARs: patch a copy of each library's res/
patch_res() {
    local res=$1
    rm -rf "$res"/*-v3[0-9]*
    find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' \
        -e 's#"@id/#"@+id/#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
}

LIBRES=()
EXTRA=()
for scope in compile runtime test; do
    [ -d "$T/aar/$scope" ] || continue
    for aar in "$T/aar/$scope"/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$T/aar-x/$name"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
        if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            patch_res "$dir/res"
            LIBRES+=(-S "$dir/res")
        fi
        if [ "$scope" != test ] && [ -s "$dir/R.txt" ]; then
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            [ -n "$p" ] && EXTRA+=("$p")
        fi
    done
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
extra=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
aapt package -f --auto-add-overlay -m -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${LIBRES[@]}" "${ASSETS[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" -F "$T/res/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res/resources.ap_
android_custom_package=$PKG
EOF
touch "$stamp"
fi

# The https hosts the app's code names, plus localhost, all mapped to this machine
hosts=$( (echo localhost; grep -rhoE 'https://[A-Za-z0-9.-]+' src/main/java | sed 's#https://##') | sort -u)
{ for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$T/tls/hosts"
if [ ! -f "$T/tls/server.p12" ] || [ "$(cat "$T/tls/names" 2>/dev/null)" != "$hosts" ]; then
    rm -f "$T/tls/server.p12" "$T/tls/truststore.p12" "$T/tls/server.cer"
    san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext "san=${san}ip:127.0.0.1" -keystore "$T/tls/server.p12" -storetype PKCS12 \
        -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias server -keystore "$T/tls/server.p12" -storepass changeit -file "$T/tls/server.cer" >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file "$T/tls/server.cer" -keystore "$T/tls/truststore.p12" \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    echo "$hosts" > "$T/tls/names"
fi
