#!/bin/bash
# Builds the stand-in live plugin (stubs/plugin) into its own jar, off the app's class path, against
# the app's classes (the compile class path, $1): the app's built-in plugin, assets live/plugin.apk and
# live/version.json added to the resource APK, and the update file that the stand-in server offers.
set -e
cd "$(dirname "$0")"
T=target/plugin
rm -rf $T && mkdir -p $T/classes $T/assets/live
javac -nowarn -encoding UTF-8 -cp "$1" -d $T/classes stubs/plugin/*.java
jar cfM $T/assets/live/plugin.apk -C $T/classes .
echo '{"versionCode": 1}' > $T/assets/live/version.json
cp $T/assets/live/plugin.apk target/classes/standin/data/files/plugin_live.apk
cd $T && aapt add ../resources.ap_ assets/live/plugin.apk assets/live/version.json >/dev/null
