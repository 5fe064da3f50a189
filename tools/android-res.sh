#!/usr/bin/env bash
# Android's build steps for Maven: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, makes their resources linkable by Debian's aapt v1, links them with the
# app's res/ into a resource APK, and writes R (app and library packages), BuildConfig and
# Robolectric's test_config.properties.
# Usage: tools/android-res.sh PROJECT_DIR [OUT_DIR (default PROJECT_DIR/target)]
set -euo pipefail
base=$(cd "$1" && pwd); out=${2:-$base/target}
app=com.velmetra.velmetra
fw=/usr/share/android-framework-res/framework-res.apk
un=$out/aar; gen=$out/generated-sources/r; classes=$out/classes
rm -rf "$gen"; mkdir -p "$un" "$gen" "$classes"
res=(-S "$base/src/main/res"); pkgs=(com.ralverel.common)
for a in "$out"/aars/*.aar; do
  d=$un/$(basename "$a" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[0-9]*
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' \
        -e 's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes"; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" \
  -J "$gen" -F "$out/resources.ap_"
rm -f "$gen/${app//.//}/Manifest.java"
rjava=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$rjava"
kinds=$(sed -n 's/^    public static class \([a-z]*\) {$/\1/p' "$rjava")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$app" ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "    public static final class $k extends $app.R.$k {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done
cat > "$gen/${app//.//}/BuildConfig.java" <<JAVA
package $app;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "$app";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
JAVA
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$out/resources.ap_" "$app" \
  > "$out/test-classes/com/android/tools/test_config.properties"
