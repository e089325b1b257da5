#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes, rewrites copies of their res/ and the
# app's for Debian's aapt v1, and links them into R.java and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
FW=$1
T=$PWD/target
rm -rf "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aapt/res" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

fix() { # copy res dir $1 to $2 with aapt v1 rewrites
  mkdir -p "$2"; cp -r "$1"/. "$2"/
  find "$2" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1">\2</item>#g' {} +
  find "$2" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
}

fix src/main/res "$T/aapt/res/app"
res=(-S "$T/aapt/res/app")
pkgs=()
for file in "$T"/aars/*.aar; do
  name=$(basename "$file" .aar); aar=$T/aars/$name/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  if [ -d "$aar/res" ]; then fix "$aar/res" "$T/aapt/res/$name"; res+=(-S "$T/aapt/res/$name"); fi
done

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ellavex.playersf2
PROPS
