#!/usr/bin/env bash
# The AARs that Maven copied (target/aar, target/aar-test): their classes go on the class paths,
# their resources join the app's in one aapt run that makes R for the app, each AAR and each R
# package the code imports, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)

extract() { # $1 = folder of AAR files, $2 = class output folder
  local classes=$1/classes
  if [ ! -e "$classes/.done" ]; then
    mkdir -p "$classes"
    for aar in "$1"/*.aar; do
      local dir=${aar%.aar}
      rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$classes" && jar xf "$jar")
      done
    done
    rm -rf "$classes/META-INF"
    touch "$classes/.done"
  fi
  mkdir -p "$2"
  [ -e "$2/.done" ] || cp -a "$classes/." "$2/"
}
extract "$target/aar" "$target/classes"
[ -d "$target/aar-test" ] && extract "$target/aar-test" "$target/test-classes"

res=(-S "$base/src/main/res")
packages=com.soldetec.business:com.ralvivo.aaa.core.scene:com.ralvivo.aaa.e.core:com.ralvivo.aaa.e.scene
packages=$packages:com.ralvivo.sdk.core.core:com.qq.e:com.kwad.sdk
for aar in "$target"/aar/*.aar; do
  aar=${aar%.aar}
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done

gen=$target/generated-sources/r
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
