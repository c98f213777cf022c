#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes.jar and libs/*.jar into the class folders), then runs
# Debian's aapt once over the app's res and every AAR's res: R.java for the app and each AAR
# package, and the resource apk that Robolectric loads.
# Arguments: target dir, manifest, app res dir, app assets dir, framework-res.apk
set -euo pipefail
target=$1 manifest=$2 res=$3 assets=$4 framework=$5
resdirs=() packages=()
for scope in main test; do
  [ -d "$target/aar/$scope" ] || continue
  if [ "$scope" = main ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
  mkdir -p "$classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$scope/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
assetargs=()
[ -d "$assets" ] && assetargs=(-A "$assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${resdirs[@]}" "${assetargs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
