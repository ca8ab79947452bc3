/*
 * Loads the game's texture atlas, sounds, background music and string bundle through a
 * caller-supplied AssetManager, blocks until loading finishes, then wraps the results in inner
 * holder objects reached through the single static instance. `init` must run before any holder
 * field is read; WorldRenderer, for example, reads `fonts.font30` when it is constructed. The
 * holders are inner (non-static) classes, so they read the outer `atlas` and `assetManager` fields
 * directly. That is why `init` assigns those two fields before building the holders. `dispose`
 * frees the fonts built by hand and then the manager, which owns everything it loaded.
 */
package com.nortario.lotto.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

public class Assets implements Disposable, AssetErrorListener{
    public final static String TAG = "Debug_Assets";

    /**
     * Created eagerly when the class loads, but every asset field stays null until `init` is
     * called.
     */
    public final static Assets instance = new Assets();
    /**
     * Besides `init`, `GameStrings.initStrings` reads this field through the outer reference, so
     * it must be set before a GameStrings is constructed.
     */
    public AssetManager assetManager;

    public GameStrings gameStrings;
    public AssetSounds sounds;
    public AssetMusic music;
    public AssetFonts fonts;
    public TextureAtlas atlas;
    public LevelDecor levelDecor;

    //singleton: prevent instantiation from other classes
    private Assets(){}

    public void init(AssetManager assetManager){
        this.assetManager = assetManager;

        // set asset manager error handler
        assetManager.setErrorListener(this);

        // load texture atlas
        assetManager.load("game_textures/game_atlas.pack.atlas", TextureAtlas.class);

        // load sounds
        assetManager.load("sounds/click_sound.ogg", Sound.class);
        assetManager.load("sounds/new_barrel.ogg",Sound.class);
        assetManager.load("sounds/special_barrel.ogg",Sound.class);
        assetManager.load("sounds/win_sound.ogg", Sound.class);
        assetManager.load("sounds/game_over.ogg", Sound.class);
        assetManager.load("sounds/move.ogg", Sound.class);

        // load music
        assetManager.load("music/back_loop.mp3", Music.class);

        //load language bundle strings
        assetManager.load("strings/strings", I18NBundle.class);

        // Blocks until every queued asset is loaded. All the `get` calls below, including those in
        // the holder constructors, depend on this having completed.
        assetManager.finishLoading();

        // The type is inferred from the assignment target, so only the path is needed here.
        atlas = assetManager.get("game_textures/game_atlas.pack.atlas");

        // enable texture filtering for pixel smoothing
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Order matters: `atlas` was assigned above, because AssetFonts and LevelDecor read it,
        // and GameStrings reads the outer `assetManager` set at the top of `init`.
        gameStrings = new GameStrings();
        sounds = new AssetSounds(assetManager);
        music = new AssetMusic(assetManager);
        fonts = new AssetFonts();
        levelDecor = new LevelDecor(atlas);
    }

    @Override
    public void dispose() {
        // The four fonts are created with `new BitmapFont` rather than loaded through the manager,
        // so they are freed one by one before the manager disposes what it loaded, including the
        // atlas.
        fonts.font12.dispose();
        fonts.font30.dispose();
        fonts.messageFont.dispose();
        fonts.font150.dispose();
        assetManager.dispose();
    }

    /**
     * Logs the failed file name and the cause under TAG, in the same form as the descriptor
     * overload below.
     */
    public void error(String filename, Class type, Throwable throwable) {
        Gdx.app.error(TAG, "Couldn't load asset '" + filename + "'", throwable);
    }

    /**
     * Called by the AssetManager for a failed load; it only logs the file name and cause and does
     * not rethrow, so the remaining queued assets still load.
     */
    @Override
    public void error(AssetDescriptor assetDescriptor, Throwable throwable){
        Gdx.app.error(TAG, "Couldn't load asset '" + assetDescriptor.fileName + "'", throwable);

    }


    //***************************** inner classes ****************************************************
    public class AssetSounds{
        /**
         * Each field is fetched once from the manager in the constructor, which requires `init`'s
         * `finishLoading` to have already run.
         */
        public final Sound clickSound, newBarrelSnd, specBarrelSnd, winGameSnd, gameOverSnd, moveSound;

        public AssetSounds(AssetManager assetManager){
            clickSound = assetManager.get("sounds/click_sound.ogg", Sound.class);
            newBarrelSnd = assetManager.get("sounds/new_barrel.ogg", Sound.class);
            specBarrelSnd = assetManager.get("sounds/special_barrel.ogg", Sound.class);
            winGameSnd = assetManager.get("sounds/win_sound.ogg", Sound.class);
            gameOverSnd = assetManager.get("sounds/game_over.ogg", Sound.class);
            moveSound = assetManager.get("sounds/move.ogg", Sound.class);
        }
    }//end Sounds

    public class AssetMusic{
        /**
         * The manager owns this Music instance, so `Assets.dispose` frees it through
         * `assetManager.dispose`.
         */
        public final Music backMusic;

        public AssetMusic(AssetManager assetManager){
            backMusic = assetManager.get("music/back_loop.mp3", Music.class);
        }
    }// end Music

    public class AssetFonts{
        /**
         * Three fonts share palab.fnt and the "palab" atlas region and differ only in scale:
         * font30 is unscaled, messageFont is 0.72 and font12 is 0.36. A glyph 100 px tall is
         * therefore drawn 72 px and 36 px tall. font150 uses title.fnt with the "title" region.
         */
        public final BitmapFont font30, font150, messageFont, font12;

        public AssetFonts (){
            // create fonts
            font30 = new BitmapFont(Gdx.files.internal("fonts/palab.fnt"),
                    atlas.findRegion("palab"));
            font30.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            // create message font
            messageFont = new BitmapFont(Gdx.files.internal("fonts/palab.fnt"),
                    atlas.findRegion("palab"));
            // Scale lives in this font's own BitmapFontData, which is loaded separately for each
            // instance, so it does not change font30 or font12.
            messageFont.getData().setScale(0.72f);
            messageFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            //create small font
            font12 = new BitmapFont(Gdx.files.internal("fonts/palab.fnt"),
                    atlas.findRegion("palab"));
            font12.getData().setScale(0.36f);
            font12.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            font150 = new BitmapFont(Gdx.files.internal("fonts/title.fnt"),
                    atlas.findRegion("title"));
            font150.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        }
    }//end Fonts

    public class LevelDecor{
        public LevelDecor(TextureAtlas atlas){

        }
    }

    /**
     * Copies the bundle's values into plain fields once, at construction. A change of locale after
     * this is not reflected unless a new GameStrings is built.
     */
    public class GameStrings{
        public String privacyStr, touchScreenStr, appNameStr, readyStr, startStr, clearStr, pauseStr,
                continueStr, exitStr, touch_screen, cancelBtnStr, okBtnStr, plNameStr, gameOverStr,
                compWonStr, compClosedRowStr, compClosedCard, playerWonStr, playerClosedRowStr, playerClosedCardStr,
                leftInBagStr, unitStr, coupleStr, trinityStr, hourlyStr, drumsticksStr, dozenStr, damnDozenStr;
        public String duckLingsStr, again25Str, chairsStr, halfOfHundredStr, glovesStr, feltBootsStr, backAndForthStr;
        public String hatchetsStr, grandMotherStr, grandFatherStr, shortRulesStr, helpStr, longRulesStr;
        public String shortGameStr, longGameStr, compNameStr1,compNameStr2,compNameStr3;

        /**
         * Kept after construction, but only used while `initStrings` fills the fields.
         */
        private I18NBundle bundle;

        public GameStrings(){
            initStrings();
        }

        private void initStrings(){
            // Uses the outer `assetManager`, so the bundle must already be loaded by `init`'s
            // `finishLoading`.
            bundle = assetManager.get("strings/strings", I18NBundle.class);

            // I18NBundle.get throws MissingResourceException for an absent key, so every key read
            // below must exist in the properties files.
            privacyStr = bundle.get("privacy");
            touchScreenStr = bundle.get("touch_screen");
            appNameStr = bundle.get("app_name");
            shortGameStr = bundle.get("short_game");
            longGameStr = bundle.get("long_game");
            readyStr = bundle.get("ready");
            startStr = bundle.get("start");
            clearStr = bundle.get("clear");
            pauseStr = bundle.get("pause");
            continueStr = bundle.get("continue");
            exitStr = bundle.get("exit");
            // Reads the same "touch_screen" key as `touchScreenStr`, so both fields hold the same
            // text.
            touch_screen = bundle.get("touch_screen");
            cancelBtnStr = bundle.get("cancel_btn");
            okBtnStr = bundle.get("ok_btn");
            plNameStr = bundle.get("players_name");
            compNameStr1 = bundle.get("competitor_name_1");
            compNameStr2 = bundle.get("competitor_name_2");
            compNameStr3 = bundle.get("competitor_name_3");
            gameOverStr = bundle.get("game_over");
            compWonStr = bundle.get("comp_won");
            compClosedRowStr = bundle.get("comp_closed_row");
            compClosedCard = bundle.get("comp_closed_card");
            playerWonStr = bundle.get("player_won");
            playerClosedRowStr = bundle.get("player_closed_row");
            playerClosedCardStr = bundle.get("player_closed_card");
            leftInBagStr = bundle.get("left_in_bag");
            unitStr = bundle.get("unit");
            coupleStr = bundle.get("couple");
            trinityStr = bundle.get("trinity");
            hourlyStr = bundle.get("hourly");
            drumsticksStr = bundle.get("drumsticks");
            dozenStr = bundle.get("dozen");
            damnDozenStr = bundle.get("damn_dozen");
            duckLingsStr = bundle.get("ducklings");
            again25Str = bundle.get("25_again");
            chairsStr = bundle.get("chairs");
            halfOfHundredStr = bundle.get("half_of_hundred");
            glovesStr = bundle.get("gloves");
            feltBootsStr = bundle.get("felt_boots");
            backAndForthStr = bundle.get("back_and_forth");
            hatchetsStr = bundle.get("hatchets");
            grandMotherStr = bundle.get("grandmother");
            grandFatherStr = bundle.get("grandfather");
            // The short and long rule texts come from separate keys; `helpStr` below is read from
            // its own key.
            shortRulesStr = bundle.get("rules_of_short_mess");
            longRulesStr = bundle.get("rules_of_long_mess");
            helpStr = bundle.get("help");
        }

    }//end GameStrings
}
