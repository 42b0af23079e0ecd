#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources: prepare-android.sh <basedir> <target dir> <app package>
# 1. unpack the AARs copied by maven-dependency-plugin (target/aar/main, target/aar/test): classes.jar and
#    libs/*.jar into target/classes (test AARs: target/test-classes);
# 2. mend the two things Debian's aapt rejects in their res/ (android:lStar, <id name=.../>);
# 3. run aapt once: R.java for the app and every AAR package with resources, and the resources apk;
# 4. write com/android/tools/test_config.properties for Robolectric.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
BASE=$(cd "$1" && pwd); TARGET=$2; PKG=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=$TARGET/android            # unpacked AARs, the resources apk
GEN=$TARGET/generated-sources  # r-app (kotlinc + javac), r-libs (javac only)
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "run: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$OUT" "$GEN/r-app" "$GEN/r-libs" "$GEN/aapt"
mkdir -p "$OUT" "$GEN/r-app" "$GEN/r-libs" "$GEN/aapt" "$TARGET/classes" "$TARGET/test-classes"

RES_ARGS=() EXTRA=()
for kind in main test; do
  classes=$TARGET/classes; [ $kind = test ] && classes=$TARGET/test-classes
  for aar in "$TARGET"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    [ $kind = test ] && [ -e "$TARGET/aar/main/$(basename "$aar")" ] && continue   # test-only AARs here
    dir=$OUT/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    # resources and R package: only AARs with a non-empty R.txt
    [ -s "$dir/R.txt" ] || continue
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 10 knows no android:lStar (API 31); and wants <item type="id"> not <id name=...> in lifecycle-runtime
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
        -e '/<attr name="android:lStar"\/>/d' \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
      RES_ARGS+=(-S "$dir/res")
    fi
  done
done

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=()
[ -d "$BASE/src/main/res" ] && [ -n "$(ls -A "$BASE/src/main/res")" ] && APP_RES=(-S "$BASE/src/main/res")
APK=$OUT/resources.ap_
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${APP_RES[@]}" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" --min-sdk-version 21 --target-sdk-version 34 `# defaults: the manifest's uses-sdk wins` \
  --custom-package "$PKG" ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  -J "$GEN/aapt" -F "$APK"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar: point it at ColorStateListItem_lStar
find "$GEN/aapt" -name R.java -print0 | xargs -0 -r sed -i -E \
  's/^(\s*)public static( final)? int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static\2 int ColorStateListItem_android_lStar = \3;/'

# the app's R may be read by kotlinc; the libraries' R only by javac (kotlinc parses every .java it gets)
APP_DIR=${PKG//.//}
mkdir -p "$GEN/r-app/$APP_DIR"
mv "$GEN/aapt/$APP_DIR/R.java" "$GEN/r-app/$APP_DIR/R.java"
cp -r "$GEN/aapt/." "$GEN/r-libs/" && rm -rf "$GEN/aapt"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
echo "prepare-android: R for $PKG + $(find "$GEN/r-libs" -name R.java | wc -l) AAR packages"
