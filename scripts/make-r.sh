#!/bin/bash
# Makes R for the app and every library and module package, and the resource apk Robolectric loads.
# Run by maven-antrun-plugin before compiling; the AARs are in target/aars (copy-dependencies).
set -e
T=target
# R packages that the app's files import or use from their own package
OWN="bzq.vnui.pccnth c.m.covervideo c.m.m.share.select c.m.p2pvideo cm.a.relation.ship com.app.base
com.app.calldialog com.bravatro.kiwi com.luck.picture.lib com.module.dynamiclist com.module.livingcertif
com.module.voiceroom k.i.w.i.m.music_manage osb.yzxo.pnckmh t.fasdf.dasd.asd.adfsfasdf.airdrop
app.ui.sendvoice k.i.w.i.m.quickreply k.i.w.i.m.upgrade_remind c.m.chat c.m.recommend
com.braletia.chatinputau com.braletia.chatinput com.draviria.callrecord com.syvenex.auchat
com.module.family_black"
res=()
pkgs=()
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        # aapt 1 reads only <item type="id" name="x"/>
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(echo "${pkgs[@]}" $OWN | tr -s ' \n' ':' | sed 's/:$//')
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
    -A src/main/assets "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bravatro.assemble
PROPS
