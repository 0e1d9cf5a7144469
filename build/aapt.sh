#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars to work, as Maven itself can't: their classes go on the
# class path, Debian's aapt links the app's resources with theirs into R classes and the resource
# apk, and Robolectric is pointed at that apk, the manifest and the merged assets.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/assets"

res_args=() packages=(com.bluetooth)
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"

  # androidx.test (brought by Robolectric) belongs to the tests alone
  case "$aar" in */androidx.test.*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  # unzip exits 11 on a jar that holds nothing but its manifest (support-v4)
  unzip -qqo "$aar/classes.jar" -d "$classes" || [ $? -eq 11 ]
  [ -d "$aar/assets" ] && cp -r "$aar/assets/." "$target/assets/"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" -A "$target/assets" \
  --extra-packages "$extra"

top=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$top/$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/$target/assets
android_custom_package=com.selvevel
PROPS
