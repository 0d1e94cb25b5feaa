#!/bin/bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar-files/{main,test}. Unpacks each AAR, puts its classes on target/classes
# (test AARs: target/test-classes), compiles all resources with aapt v1 into target/app.ap_
# and writes R.java for the app and for every library package that has resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aars; R=$T/generated-sources/r; APK=$T/app.ap_
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$A" "$T/classes" "$T/test-classes" "$R"

for f in "$T"/aar-files/main/*.aar "$T"/aar-files/test/*.aar; do
  d=$A/$(basename "$f" .aar)
  [ "$d/.done" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  case $f in */test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$out"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 knows no <id> tag, and framework-res.apk (API 29) has no android:lStar (API 31)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"\/>/d' {} +
  fi
  touch "$d/.done"
done

# javac inlines R constants and never notices changed Kotlin classes in target/classes:
# forget maven-compiler-plugin's incremental state so the app's Java is always recompiled.
rm -rf "$T"/maven-status/maven-compiler-plugin/*/java-*compile

# Skip aapt when nothing changed since the last run.
if [ -f "$APK" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$A" -newer "$APK" -print -quit)" ]; then
  exit 0
fi

S=(-S src/main/res); P=()
for d in "$A"/*/; do
  d=${d%/}
  case $d in */monitor-*|*/espresso-*) continue;; esac
  # support-compat 28 redeclares androidx.core's attrs; aapt v1 rejects the duplicate enums
  case $d in */support-compat-*) ;; *) [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && S+=(-S "$d/res");; esac
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)

rm -rf "$R"; mkdir -p "$R"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$R" -F "$APK.tmp" --extra-packages "$EXTRA"
mv "$APK.tmp" "$APK"
# androidx.core's code reads R.styleable.ColorStateListItem_android_lStar: alias it to app:lStar
grep -rl 'int ColorStateListItem_lStar' "$R" | xargs sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
