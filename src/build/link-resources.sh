#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars, puts their classes beside the app's, and links
# the app's resources with theirs through Debian's aapt: R.java for the app's package and each AAR's,
# and TARGET/resources.apk, which Robolectric loads (see src/test/resources/com/android/tools).
set -euo pipefail
target=$1
res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F "$target/resources.apk"
