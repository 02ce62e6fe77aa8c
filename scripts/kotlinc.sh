#!/usr/bin/env bash
# Runs the forked kotlinc (the java command line given after <basedir>) unless nothing it reads has
# changed since its last run: the same arguments and the same content of the sources, resources and
# generated sources. Saves a minute per build when only tests or data change.
# usage: kotlinc.sh <basedir> <java args...>
set -euo pipefail
B=$1; shift
T=$B/target
stamp=$T/kotlin-classes.sha1
sum=$( { printf '%s\n' "$@"; find "$B/src/main/java" "$B/stubs/libs" "$B/src/main/res" "$T/generated-sources" -type f -print0 | sort -z | xargs -0 sha1sum; } | sha1sum | cut -d' ' -f1)
if [ -d "$T/kotlin-classes" ] && [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ]; then
  echo "kotlinc: sources unchanged, classes kept"
  exit 0
fi
rm -rf "$T/kotlin-classes" "$stamp"
java "$@"
echo "$sum" > "$stamp"
