#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs' classes, links the resources with
# Debian's aapt2 into R.java and an .ap_ for Robolectric, and makes the TLS files and the hosts file
# that point the code's server names at the local backend stand-in. Run by pom.xml from the project root.
set -euo pipefail
pass="$1"
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/res $t/generated-sources/r && mkdir -p $t/res $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/tls
links=() packages=()
for aar in $t/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p $t/res/$name
    unzip -qo "$aar" -d $t/res/$name
    [ -f $t/res/$name/classes.jar ] && unzip -qo $t/res/$name/classes.jar -d $t/classes -x 'META-INF/*'
    packages+=("$(grep -o 'package="[^"]*"' $t/res/$name/AndroidManifest.xml | cut -d'"' -f2)")
    if [ -d $t/res/$name/res ]; then
        aapt2 compile --dir $t/res/$name/res -o $t/res/$name.zip
        links+=(-R $t/res/$name.zip)
    fi
done
for aar in $t/aar/test/*.aar; do
    unzip -qo "$aar" classes.jar -d $t/res/test && unzip -qo $t/res/test/classes.jar -d $t/test-classes -x 'META-INF/*'
done
# The ids of the first commit's qrmodule R.java stay fixed in the linked table.
awk '/static final class/ {type=$5} type != "styleable" && /static final int / {
    sub(";", "", $7); printf "com.lanranix.adm:%s/%s = 0x%x\n", type, $5, $7 }' \
    src/main/java/me/taldevex/lib/qrmodule/R.java > $t/res/stable-ids.txt
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -I $fw --manifest src/main/AndroidManifest.xml "${links[@]}" -R $t/res/app.zip --auto-add-overlay \
    --stable-ids $t/res/stable-ids.txt --java $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $t/app.ap_
echo "android_resource_apk=$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties

printf '127.0.0.1 localhost backend.example login.example admissions.example\n' > $t/tls/hosts
if [ ! -f $t/tls/trust.p12 ]; then
    keytool -genkeypair -keystore $t/tls/server.p12 -storetype PKCS12 -storepass "$pass" -alias stub \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
        -ext SAN=dns:backend.example,dns:login.example,dns:admissions.example
    keytool -exportcert -keystore $t/tls/server.p12 -storepass "$pass" -alias stub -file $t/tls/stub.crt
    keytool -importcert -noprompt -keystore $t/tls/trust.p12 -storetype PKCS12 -storepass "$pass" \
        -alias stub -file $t/tls/stub.crt
fi
