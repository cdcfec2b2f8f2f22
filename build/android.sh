#!/usr/bin/env bash
# Does what the Android build would: puts each unpacked AAR's classes on the class path (target/classes),
# links the app's and the libraries' resources with Debian's aapt into R.java and a resources apk,
# and points Robolectric at that apk and the manifest (binary resource mode).
set -euo pipefail
base=$1
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"
res=()
packages=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}/"
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$aar"res ]; then
    # aapt (v1) reads ids declared as <item type="id">, not the newer <id> tag
    find "$aar"res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$aar"res)
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -I "$framework" -S "$base/src/main/res" "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.priratia.music
PROPS
# The storage stand-in's folder: the web player engine's archive, as the launcher downloads it.
mkdir -p "$target/storage/music-player-engines"
rm -f "$target/storage/music-player-engines/player17.zip"
(cd "$base/stubs/engine" && jar cfM "$target/storage/music-player-engines/player17.zip" player17)
