#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path (target/classes),
# and links the app's resources with theirs: R.java for every package, and target/resources.ap_.
set -e
t=target
# the Java sources to compile: src/main/java less the files that pom.xml excludes, linked into
# target/java, so that javac can't pull an excluded file in from its source path
rm -rf $t/java; mkdir -p $t/java
# (mvn -Dfull: every file but the stay-out block, to see the whole tree's errors at once)
if [ "$1" = full ]; then sed -n '/<!-- stay-out -->/,/<\/excludes>/p' pom.xml; else cat pom.xml; fi |
  sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' > $t/excluded.txt
(cd src/main/java && find . -name '*.java' | sed 's|^\./||') | grep -vxF -f $t/excluded.txt | while read -r f; do
  mkdir -p "$t/java/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$t/java/$f"
done
rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=(); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); pkgs+=("$p")
done
for a in $t/aar-test/*.aar; do unzip -qo "$a" classes.jar -d $t/aar-x/test && mkdir -p $t/test-classes && unzip -qo $t/aar-x/test/classes.jar -d $t/test-classes -x "META-INF/*"; done
rm -rf $t/classes/META-INF
pkgs+=(com.ly.quickdev.library com.hyphenate.easeui)  # R classes that the tree imports from these packages
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
rm -f $t/generated-sources/r/com/dortatix/jieruyixue/Manifest.java  # the tree holds its own (src/main/java)
# tells Robolectric where the linked resources and the manifest are
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" com.dortatix.jieruyixue > $t/test-classes/com/android/tools/test_config.properties
