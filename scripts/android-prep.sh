#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).
#   1. classes.jar (+ libs/*.jar) of every unpacked AAR -> target/classes (compile AARs)
#      or target/test-classes (test-scope AARs such as androidx.test:monitor)
#   2. aapt (Debian, v1): R.java for the app and for every library package, and
#      target/resources.ap_ (compiled resources + manifest) for Robolectric
#   3. com/android/tools/test_config.properties on the test class path
# usage: android-prep.sh main <basedir> <app.package>   (generate-sources)
#        android-prep.sh test <basedir>                 (process-test-classes)
set -euo pipefail
MODE=${1:?main|test}
B=$(cd "${2:-.}" && pwd)
APP_PKG=${3:-}
T=$B/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unpack each copied AAR (target/aars/{main,test}/<group>.<artifact>-<version>.aar) beside itself
for a in "$T"/aars/*/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt v1 does not know the <id name=".."/> tag (used from lifecycle 2.3 / savedstate 1.1 on):
    # rewrite it to the equivalent <item type="id" name=".."/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
done
# AAR roots = unpacked dirs that hold an AndroidManifest.xml, in a stable order
aar_dirs() { [ -d "$1" ] && find "$1" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -printf '%h\n' | sort || true; }

# --- 1. classes -------------------------------------------------------------
extract_classes() { # <aars root> <dest>
  local d j
  mkdir -p "$2"
  for d in $(aar_dirs "$1"); do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  return 0
}
if [ "$MODE" = test ]; then
  # test-scope AARs (androidx.test:monitor, espresso-idling-resource): runtime only, after test-compile
  extract_classes "$T/aars/test" "$T/test-classes"
  echo "android-prep: $(aar_dirs "$T/aars/test" | wc -l) test AARs -> target/test-classes"
  exit 0
fi
: "${APP_PKG:?app package}"
extract_classes "$T/aars/main" "$T/classes"

# --- 2. aapt ----------------------------------------------------------------
res_args=(-S "$B/src/main/res")          # app first: first -S wins on conflicts
pkgs=()
for d in $(aar_dirs "$T/aars/main"); do
  # the old support library (only for arouter-api's calls) repeats androidx core's resources: classes only
  case $(basename "$d") in com.android.support.*|android.arch.*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # a library needs its own R class if it declares any symbol (R.txt non-empty)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then
    pkgs+=("$pkg")
  fi
done
# the app's own library modules (commlib, jpushlib) read the app's resources through R classes of their own
pkgs+=(com.garnevio.commlib com.garnevio.jpushlib)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"

# --- 3. Robolectric: where the merged manifest + resource apk are -------------
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prep: $(aar_dirs "$T/aars/main" | wc -l) main AARs -> target/classes; R for: $APP_PKG:$extra"
