#!/usr/bin/env bash
# Unpacks the .aar dependencies' classes and resources, and makes R with aapt.
set -e
mkdir -p target/generated-sources/r target/res target/classes
for a in target/aars/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf "target/aar/$n"; mkdir -p "target/aar/$n"
  (cd "target/aar/$n" && jar xf "../../../$a")
  (cd target/classes && jar xf "../aar/$n/classes.jar")
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.work -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/work-runtime-2.10.0/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_
