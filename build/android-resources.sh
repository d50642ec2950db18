#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): unpacks the AARs' classes into
# target/classes (test-only AARs into target/test-classes), compiles src/main/res with the AARs'
# resources through Debian's aapt into target/android/resources.ap_, compiles the generated R
# classes, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2 androidAll=$3
out=$target/android
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/tmp"

IFS=: read -r -a mainAars <<< "$(cat "$out/aars-main.txt")"
IFS=: read -r -a testAars <<< "$(cat "$out/aars-test.txt")"

unpack() { # aar -> folder of its unpacked copy
  local dir=$out/aars/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -d "$dir/res" ]; then # forms aapt v1 rejects
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g'
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

classes() { # unpacked aar, destination
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

stamp=$( { printf '%s\n' "${mainAars[@]}" "${testAars[@]}"; cat "$0" "$base/src/main/AndroidManifest.xml";
  find "$base/src/main/res" "$base/src/main/assets" -type f 2>/dev/null | sort | xargs -r md5sum; } | md5sum | cut -d' ' -f1)

resDirs=() packages=()
declare -A isMain=()
for aar in "${mainAars[@]}"; do
  [ -n "$aar" ] || continue
  isMain[$aar]=1
  dir=$(unpack "$aar")
  [ -f "$target/classes/.aar-$(basename "$dir")" ] || { classes "$dir" "$target/classes"; touch "$target/classes/.aar-$(basename "$dir")"; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    case $(basename "$dir") in
      material-*) resDirs=("$dir/res" "${resDirs[@]}") ;;   # high-level libraries first, core last
      core-1*) coreRes=$dir/res ;;
      *) resDirs+=("$dir/res") ;;
    esac
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
[ -z "${coreRes:-}" ] || resDirs+=("$coreRes")
for aar in "${testAars[@]}"; do
  [ -n "$aar" ] && [ -z "${isMain[$aar]:-}" ] || continue
  dir=$(unpack "$aar")
  [ -f "$target/test-classes/.aar-$(basename "$dir")" ] || { classes "$dir" "$target/test-classes"; touch "$target/test-classes/.aar-$(basename "$dir")"; }
done

if [ "$(cat "$out/stamp" 2>/dev/null)" != "$stamp" ] || [ ! -f "$target/classes/com/example/thumbnailmaker/R.class" ]; then
  # every @+id of every res dir, so that aapt v1 resolves forward @id references
  mkdir -p "$out/ids-res/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "${resDirs[@]}" 2>/dev/null | sed 's#@+id/##' | sort -u |
      sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'; } > "$out/ids-res/values/ids.xml"
  rm -rf "$out/assets" "$out/r-src"; mkdir -p "$out/assets" "$out/r-src"
  [ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
  cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
  sArgs=(-S "$base/src/main/res")
  for d in "${resDirs[@]}"; do sArgs+=(-S "$d"); done
  sArgs+=(-S "$out/ids-res")
  extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay --no-crunch -M "$out/AndroidManifest.xml" -I "$fw" \
    "${sArgs[@]}" -A "$out/assets" -J "$out/r-src" --extra-packages "$extra" -F "$out/resources.ap_"
  find "$out/r-src" -name R.java > "$out/r-sources.txt"
  javac -nowarn --release 8 -encoding UTF-8 -d "$target/classes" @"$out/r-sources.txt"
  echo "$stamp" > "$out/stamp"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=com.example.thumbnailmaker
PROPS
