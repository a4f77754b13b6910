#!/usr/bin/env bash
# Build step run by the pom at generate-sources (after dependency:copy-dependencies):
# unpacks each AAR in target/aar, puts its classes into target/classes, and makes R classes and
# target/app.apk with Debian's aapt from src/main/res, the manifest and the AARs' resources.
set -euo pipefail
target=$1 staged=$2
base=$(cd "$(dirname "$0")/.." && pwd)
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes"
resdirs=() packages=()
for dir in "$target"/aar/*/; do
  dir=${dir%/}
  aar=$(ls "$dir"/*.aar 2>/dev/null | head -n 1) || true
  [ -n "$aar" ] || continue
  if [ ! -f "$dir/.unpacked" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]; fi
    done
    # aapt v1 rejects <id name="x"/>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} + 2>/dev/null || true
    # forward references to ids declared in other layouts
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    touch "$dir/.unpacked"
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  # the first commit holds its own androidx/cardview/R.java
  case "$(basename "$dir")" in cardview-*) continue ;; esac
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$fwres" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -A "$base/src/main/assets" \
  -J "$staged" -F "$target/app.apk"
