# Links the app's, Capacitor's and the AARs' resources into target/app.apk; unpacks the AARs' classes.
set -e
[ -d node_modules ] || npm ci
C=node_modules/@capacitor/android/capacitor/src/main
S= P=com.getcapacitor.android
mkdir -p target/gen
for a in target/dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res" P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id /<item type="id" /' target/dependency/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -J target/gen -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $S \
  -A src/main/assets -A $C/assets -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk --extra-packages $P
rm target/gen/com/belbeno/app/R.java
cp -r $C/java/. target/gen
