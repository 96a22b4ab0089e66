#!/bin/sh
set -e
cd target
res= pkgs=
for f in aar/*/*.aar; do unzip -qo "$f" -d "${f%.aar}"; done
for d in aar/compile/*/; do
  unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for d in aar/test/*/; do unzip -qo "$d/classes.jar" -d test-classes; done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
  ${pkgs:+--extra-packages ${pkgs#:}}
