#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by maven-antrun-plugin in generate-sources,
# after maven-dependency-plugin:copy-dependencies copied the AARs to target/aars/{main,test}/*.aar.
#
# 1. extract each AAR to target/aars/{main,test}/x/<name>/ (classes.jar, res/, AndroidManifest.xml, ...)
# 2. unzip classes.jar + libs/*.jar of main AARs into target/classes, of test AARs into
#    target/test-classes: both folders are on Maven's class paths (kotlinc, javac, surefire)
# 3. aapt: R.java for the app package, the extra app packages and every AAR package that has
#    resources (-> target/generated-sources/aapt), and the binary resources APK (-> target/aapt)
# 4. target/test-classes/com/android/tools/test_config.properties for Robolectric
#
# Usage: android-prep.sh <basedir> <build-dir>
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PACKAGE=com.obbetia.angel.voice
# further R packages of the app itself (same ids as the app's R)
APP_EXTRA_PACKAGES=(com.obbetia.ai.ourex.diagnose com.obbetia.angel.voicetest com.obbetia.srtnj.voice.myplayer)

JAR=jar
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && JAR=$JAVA_HOME/bin/jar
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

# Debian's aapt (aapt1, Android 10) rejects some things that aapt2-era AARs contain; rewrite the
# extracted copies (never anything in ~/.m2):
#  - <id name="x"/>                          -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#  - <attr format="dimension" name="android:translationX"/> inside <declare-styleable>
#                                            -> drop format= on android: attrs ("... has already been defined")
#  - <attr name="android:lStar"/> (API 31, androidx.core >= 1.7.0; Android 10's framework-res.apk
#    lacks it: "unable to find attribute android:lStar") -> removed here; the R field
#    ColorStateListItem_android_lStar that core's classes read is re-added after aapt (see below)
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/name="android:/ s/ format="[^"]*"//' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
  # forward references to ids declared later in a layout (material 1.4.0): aapt1 needs @+id
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# --- 0: the sources that compile: src/main/java less the paths listed in build/not-compiling.txt ---
SRC_COPY=$OUT/src-main
rm -rf "$SRC_COPY"; mkdir -p "$SRC_COPY"
grep -vE '^[[:space:]]*(#|$)' "$BASE/build/not-compiling.txt" > "$OUT/not-compiling.patterns" || true
(cd "$BASE/src/main/java" && tar cf - --anchored --exclude-from="$OUT/not-compiling.patterns" $(ls -A)) | (cd "$SRC_COPY" && tar xf -)

# --- 1 + 2: extract AARs, put their classes on the class path -----------------------------------
extract() { # <aar dir> <classes dest>
  local dir=$1 dest=$2 f name x
  mkdir -p "$dir/x" "$dest"
  for f in "$dir"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    x=$dir/x/$name
    if [ ! -f "$x/.done" ] || [ "$f" -nt "$x/.done" ]; then
      rm -rf "$x"; mkdir -p "$x"
      (cd "$x" && "$JAR" xf "$f")
      sanitize_res "$x/res"
      touch "$x/.done"
    fi
    # (re)unzip into the output folder only when that folder has not seen this AAR yet
    if [ ! -f "$dest/META-INF/aar-unzipped/$name" ]; then
      for j in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j")
      done
      mkdir -p "$dest/META-INF/aar-unzipped" && touch "$dest/META-INF/aar-unzipped/$name"
    fi
  done
}
extract "$OUT/aars/main" "$OUT/classes"
extract "$OUT/aars/test" "$OUT/test-classes"

# --- 3: aapt ---------------------------------------------------------------------------------
GEN=$OUT/generated-sources/aapt
APK_DIR=$OUT/aapt
rm -rf "$GEN" "$APK_DIR"
mkdir -p "$GEN" "$APK_DIR"

res_args=(-S "$BASE/src/main/res")
# the app's assets (e.g. the diagnosis tool's test tone) go into the resources APK that Robolectric reads
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
packages=("${APP_EXTRA_PACKAGES[@]}")
for x in "$OUT"/aars/main/x/*/; do
  x=${x%/}
  [ -f "$x/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] || continue
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
    packages+=("$pkg")
  elif [ -s "$x/R.txt" ]; then
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK_DIR/resources.ap_"

# R.styleable.ColorStateListItem_android_lStar := index of ColorStateListItem_lStar (the app-namespace
# twin attribute; on API < 31 androidx.core reads either)
find "$GEN" -name R.java -print0 | xargs -0 -r sed -i -E \
  's/^([[:space:]]*)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/'
# the app's Manifest class (the permissions that the manifest declares) is the tree's own:
# src/main/java/com/obbetia/angel/voice/Manifest.java
rm -f "$GEN/${APP_PACKAGE//.//}/Manifest.java"

# --- 4: Robolectric build-system properties ---------------------------------------------------
cfg=$OUT/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK_DIR/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
