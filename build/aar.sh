#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) as: bash build/aar.sh <project.build.directory>
# Inputs: target/aars/{main,test}.cp = the AAR files Maven resolved (dependency:build-classpath).
# 1. unpacks every AAR once into target/aars/<scope>/<name>/ and patches its res/ for aapt 1;
# 2. extracts classes.jar + libs/*.jar into target/classes (test AARs: target/test-classes);
# 3. runs aapt: R.java for the app and every library package -> target/generated-sources/aapt,
#    binary resources -> target/aapt/resources.ap_ (read by Robolectric via test_config.properties).
set -euo pipefail
mkdir -p "$1"; T=$(cd "$1" && pwd); A=$T/aars
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
        else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }

fix_res() {  # aapt 1 (Android 10) cannot read some aapt2-era resource syntax
  local r=$1/res; [ -d "$r" ] || return 0
  # API 30+ qualifier dirs reference attributes the API 29 framework-res lacks
  find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' \
    -e 's#<attr name="android:lStar"[^>]*/>#<attr name="android_lStar"/>#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # <macro> (material 1.7+): inline every @macro/x reference, then drop the definitions
  grep -h '<macro ' "$r"/values*/*.xml 2>/dev/null | sed -E \
    's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#' > "$1/macros.sed" || true
  if [ -s "$1/macros.sed" ]; then
    grep -rl '@macro/' "$r" | xargs -r sed -i -E -f "$1/macros.sed"
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i '/<macro /d' {} +
  fi
}

RES=() DIRS=(src/main/res) PKGS=":org.bradarex.apprtc"  # the app's second R package
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out" "$A/$scope"
  IFS=: read -ra files <<< "$(cat "$A/$scope.cp" 2>/dev/null || true)"
  for f in "${files[@]}"; do
    [ -n "$f" ] || continue
    g=$(basename "$(dirname "$(dirname "$(dirname "$f")")")")
    d=$A/$scope/$g.$(basename "$f" .aar)
    if [ ! -f "$d/.done" ]; then rm -rf "$d"; unz "$f" "$d"; fix_res "$d"; touch "$d/.done"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$out"; done
    [ $scope = main ] || continue
    [ -d "$d/res" ] && RES+=(-S "$d/res") DIRS+=("$d/res")
    [ -s "$d/R.txt" ] && PKGS+=:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  done
done

# aapt 1 rejects @id/x before the @+id/x that creates it: declare every @+id up front
mkdir -p "$T/aapt/ids/values" "$T/generated-sources/aapt"
{ echo '<resources>'; echo '<attr name="android_lStar" format="float"/>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "${DIRS[@]}" || true; } | sort -u \
    | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/aapt/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -S "$T/aapt/ids" \
  -I "$FW" -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_" \
  ${PKGS:+--extra-packages "${PKGS#:}"}

# R classes hold constants only: compile them here, so that src/main/java/androidx/cardview/R.java
# (a first-commit copy, excluded in the pom) does not clash with the generated one.
find "$T/generated-sources/aapt" -name R.java > "$T/aapt/r-files.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/aapt/r-files.txt"
