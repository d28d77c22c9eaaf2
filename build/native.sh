#!/usr/bin/env bash
# Compiles the JNI stand-ins of stubs/native/<lib>/*.c into <build-dir>/native/lib<lib>.so with the
# system gcc, over Debian's libraries found through pkg-config (libopus-dev, libmp3lame-dev,
# libssl-dev; .ci/run installs them). Run by maven-antrun-plugin in generate-sources. Surefire's
# argLine and the README's start commands put <build-dir>/native on java.library.path.
#
# Usage: native.sh <basedir> <build-dir> <java-home>
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2/native" && cd "$2/native" && pwd)
JDK=$3
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$JDK")   # java.home of a JDK 8 is its jre/
[ -f "$JDK/include/jni.h" ] || { echo "jni.h not found under $3" >&2; exit 1; }

# pkg-config packages each library links with
declare -A PKGS=(
  [opusJni]=opus
  [ourexlame]=lame
  [huwenvadJni]=
  [mesalink-jni]=openssl
  [huwen_authentication_server_jni]=
)

for dir in "$BASE"/stubs/native/*/; do
  lib=$(basename "$dir")
  so=$OUT/lib$lib.so
  srcs=("$dir"*.c)
  # rebuild only when a source is newer than the library
  if [ -f "$so" ] && [ -z "$(find "${srcs[@]}" -newer "$so")" ]; then
    continue
  fi
  flags=()
  if [ -n "${PKGS[$lib]:-}" ]; then
    pc=$(pkg-config --cflags --libs "${PKGS[$lib]}") \
      || { echo "pkg-config ${PKGS[$lib]} failed: apt-get install -y libopus-dev libmp3lame-dev libssl-dev" >&2; exit 1; }
    read -ra flags <<< "$pc"
  fi
  gcc -shared -fPIC -O2 -std=gnu99 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
    -o "$so" "${srcs[@]}" "${flags[@]}" -lm
done
